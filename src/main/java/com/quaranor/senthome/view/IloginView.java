/*
 * View for login, told only whether the attempt succeeded or why it failed.
 */
package com.quaranor.senthome.view;

public interface IloginView extends IBaseView {

    void onSucceed();

    void onFailure(String err);
}
