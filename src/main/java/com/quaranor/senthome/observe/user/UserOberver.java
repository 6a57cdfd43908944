/*
 * Callback that a user subject invokes with the current User on each notification.
 */
package com.quaranor.senthome.observe.user;

import com.quaranor.senthome.bean.User;

public interface UserOberver {

    void userUpdate(User user);
}
