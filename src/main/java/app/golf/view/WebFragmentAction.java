/*
 * Runnable that passes its stored fragment and URL to one of five static BaseWebFragment
 * navigation methods picked by kind, so a URL action can be posted or deferred as a plain task.
 */
package app.golf.view;

import com.veltavo.talvozo.ui.base.BaseWebFragment;

/** 將 BaseWebFragment 的方法橋接為 {@link Runnable}。 */
public final class WebFragmentAction implements Runnable {

    public final BaseWebFragment fragment;
    public final String url;
    public final int kind; // 0=openBrowserUrl, 1=loginWithReturnUrl, 2=openSubWebUrl, 3=selectHomeTabUrl, 4=logoutWithReturnUrl

    public WebFragmentAction(BaseWebFragment fragment, String url, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0 -> BaseWebFragment.openBrowserUrl(fragment, url);
            case 1 -> BaseWebFragment.loginWithReturnUrl(fragment, url);
            case 2 -> BaseWebFragment.openSubWebUrl(fragment, url);
            case 3 -> BaseWebFragment.selectHomeTabUrl(fragment, url);
            // Kind 4 and any unknown kind end up in logoutWithReturnUrl.
            default -> BaseWebFragment.logoutWithReturnUrl(fragment, url);
        }
    }
}
