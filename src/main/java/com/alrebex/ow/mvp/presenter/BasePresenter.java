/*
 * Empty marker type whose parameter names the presenter's view.
 */
package com.alrebex.ow.mvp.presenter;

public interface BasePresenter<VIEW> {

}
