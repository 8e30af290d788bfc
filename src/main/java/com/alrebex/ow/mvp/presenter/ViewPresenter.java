package com.alrebex.ow.mvp.presenter;

import android.content.Context;

public interface ViewPresenter<VIEW> extends BasePresenter<VIEW>{

    void selectPage(int pageIndex);

    void onCreate(Context context); //on create

    void onAttach(Context context);

    void onStart(); //on start

    void onResume();

    void onPause();

    void onStop(); //on stop

    void onDetach(Context context); //on detach

    void onDestroy(Context context); // on destroy
}
