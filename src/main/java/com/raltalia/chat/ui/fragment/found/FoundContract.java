/*
 * Declares the empty view and presenter interfaces that pair FoundFragment with
 * FoundPresenterImpl.
 */
package com.raltalia.chat.ui.fragment.found;

import com.raltalia.chat.ui.mvp.MvpPresenter;
import com.raltalia.chat.ui.mvp.MvpView;

public class FoundContract {

    interface FoundView extends MvpView{

    }


    interface FoundPresenterContract extends MvpPresenter<FoundView> {


    }
}
