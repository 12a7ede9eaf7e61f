/*
 * Empty subclass of JCommonService that adds no behaviour of its own.
 */
package com.zenbenor.app.push;

import cn.jpush.android.service.JCommonService;

public class MyService extends JCommonService {
}
