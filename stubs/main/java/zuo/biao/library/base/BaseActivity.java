// Stand-in for ZBLibrary's zuo.biao.library.base.BaseActivity (not published): the members MyBasePage's pages call.
package zuo.biao.library.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public abstract class BaseActivity extends FragmentActivity {

    protected BaseActivity context = null;
    private boolean isAlive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        isAlive = true;
    }

    public Activity getActivity() {
        return this;
    }

    public final boolean isAlive() {
        return isAlive && context != null;
    }

    /**
     * Starts a HandlerThread even after onDestroy, unlike ZBLibrary, which returns null once the
     * page is no longer alive.
     */
    public final Handler runThread(String name, Runnable runnable) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(runnable);
        return handler;
    }

    public void showShortToast(final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context == null ? BaseActivity.this : context, string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void toActivity(Intent intent) {
        toActivity(intent, -1);
    }

    public void toActivity(Intent intent, int requestCode) {
        if (intent == null) {
            return;
        }
        if (requestCode < 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
        context = null;
    }
}
