package com.belviza.tvmall.fragment;

/**
 * 懒加载fragment 针对于viewPage时的预加载
 */
public abstract class LazyFragment extends BaseFragment{

    //是否显示
    protected boolean visible;

    protected abstract void loadData();

    protected void loadIfVisible(){
        loadData();
    }

    protected void onInvisible() {

    }

    /**
     * 当前的fragment用户可见性状态，visible标记viewPage时是否显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visible follows getUserVisibleHint(), not the argument, and is set before loadIfVisible, so loadData sees
        // the new value.
        if (getUserVisibleHint()) {
            visible = true;
            loadIfVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

}
