/*
 * Presenter for the found screen; it adds nothing to BasePresenter's behaviour.
 */
package com.raltalia.chat.ui.fragment.found;

import com.raltalia.chat.ui.mvp.BasePresenter;

public class FoundPresenterImpl extends BasePresenter<FoundContract.FoundView>implements FoundContract.FoundPresenterContract{

}
