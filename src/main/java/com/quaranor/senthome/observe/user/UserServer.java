/*
 * Holds user observers in a list and passes one stored User to each of them. notify(User) saves
 * the user and then calls notifyObserver, so observers get the last saved user.
 */
package com.quaranor.senthome.observe.user;

import com.quaranor.senthome.bean.User;
import com.quaranor.senthome.observe.UserObserverable;

import java.util.ArrayList;
import java.util.List;

public class UserServer implements UserObserverable {
    private String TAG = this.getClass().getSimpleName();
    private List<UserOberver> list;
    private User user;

    public UserServer() {
        list = new ArrayList<>();
    }

    @Override
    public void registerObserver(UserOberver oberver) {
        // Duplicates are kept, so an observer added twice is called twice, and remove drops one
        // occurrence.
        list.add(oberver);
    }

    @Override
    public void removeObserver(UserOberver oberver) {
        list.remove(oberver);
    }

    @Override
    public void notifyObserver() {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).userUpdate(user);
        }
    }

    public void notify(User users) {
        this.user = users;
        notifyObserver();
    }
}
