// Stand-in for the JPush SDK (cn.jpush.android, not served; there is no push service in this host):
// the service the app subclasses to host the SDK; it does nothing and binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
