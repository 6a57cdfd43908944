/*
 * Minimal view contract for presenters: a view supplies the Context they need. BaseActivity
 * returns itself.
 */
package com.quaranor.senthome.view;

import android.content.Context;

public interface IBaseView {

    Context getContext();
}
