/*
 * Entity for the single stored user. UserDao builds it through the four-argument constructor and
 * sets the id after insert. Only the id has a setter, so changing other fields means building a
 * new User.
 */
package com.quaranor.senthome.bean;

/**
 * 登录用户，由 greenDAO 存入 USER 表（见 dao.UserDao）
 */
public class User {

    /**
     * Null means not yet inserted: UserDao then binds no id and SQLite assigns one.
     */
    private Long id;
    private String token;
    private String modilePhone;
    private String photo;

    public User() {
    }

    public User(Long id, String token, String modilePhone, String photo) {
        this.id = id;
        this.token = token;
        this.modilePhone = modilePhone;
        this.photo = photo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public String getModilePhone() {
        return modilePhone;
    }

    public String getPhoto() {
        return photo;
    }
}
