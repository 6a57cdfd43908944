/*
 * Declares the subject side of a user observer pattern: adding, removing and notifying observers.
 */
package com.quaranor.senthome.observe;

import com.quaranor.senthome.observe.user.UserOberver;

public interface UserObserverable
{
    void registerObserver(UserOberver oberver);

    void removeObserver(UserOberver oberver);

    void notifyObserver();
}
