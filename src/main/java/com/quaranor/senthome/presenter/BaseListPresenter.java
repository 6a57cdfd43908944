/*
 * Adds page tracking to presenters of paged lists: refresh and getMore set the page number and
 * then call the subclass's getData, which reads page when it builds its request.
 */
package com.quaranor.senthome.presenter;

import com.quaranor.senthome.view.IBaseView;

public abstract class BaseListPresenter<V extends IBaseView> extends BasePresenter<V> {

    public int page = 1;
    public int totalSize;
    public int nowCount = 0;

    public BaseListPresenter(V view) {
        super(view);
    }

    public abstract void getData();

    public void refresh() {
        page = 1;
        getData();
    }

    public void getMore() {
        // Increments before fetching, so from page 1 the next request asks for page 2.
        page++;
        getData();
    }

    /**
     * Both counts start at 0, so this stays false until totalSize is set above nowCount.
     */
    public boolean hasMore() {
        return nowCount < totalSize;
    }
}
