/*
 * Opens app screens by URL through implicit intents. init must run first: it keeps the application
 * context and builds a dynamic proxy for RouterApi. Every call on that proxy is turned into a URL
 * from its @Route and @Param2 annotations and passed to openUrl. openUrl, openWithMainBack and
 * openInMainActivity all start activities from the application context, which is why each one sets
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.renrono.acg.video.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.renrono.acg.video.activity.MainActivity;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Router {

    private static Context appContext;
    private static RouterApi routerApi;


    public static void init(Context context) {
        // The application context is kept instead of the caller's, so this static field holds on
        // to no activity.
        appContext = context.getApplicationContext();
        routerApi = createProxy(RouterApi.class);
    }

    public static RouterApi getRouterApi() {
        return routerApi;
    }

    private static RouterApi createProxy(final Class<?> clazz) {
        ClassLoader loader = clazz.getClassLoader();//委托者
        Class<?>[] interfaces = new Class<?>[]{clazz};//委托类 使用传入的class对象来获取
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object... args) throws Throwable {
                StringBuilder urlBuilder = new StringBuilder();//用于拼接跳转的URL
                // Every RouterApi method must carry @Route; a missing one makes getAnnotation
                // return null and this line throw.
                urlBuilder.append(method.getAnnotation(Route.class).name());//获取跳转路径
                Annotation[][] annotationMethod = method.getParameterAnnotations();//获取参数注解
                int paramCount = 0;//参数数量
                for (int i = 0; i < annotationMethod.length; i++) {
                    //取出方法对应的参数
                    Annotation[] parameters = annotationMethod[i];
                    // 没有注解的参数跳过
                    if (parameters == null || parameters.length == 0) {
                        continue;
                    }
                    //取多个方法注解的第一个
                    Annotation annotation = parameters[0];
                    //如果是第一个参数 加入?，否则加入&
                    if (paramCount == 0) {
                        urlBuilder.append("?");
                    } else {
                        urlBuilder.append("&");
                    }
                    paramCount++;
                    //将参数名作为查询参数加入url
                    urlBuilder.append(((Param2) annotation).name());
                    urlBuilder.append("=");
                    // Only the value is encoded. A null argument becomes the text null, and the
                    // key is appended exactly as written.
                    urlBuilder.append(Uri.encode(String.valueOf(args[i])));
                }
                //跳转
                openUrl(urlBuilder.toString());
                // Returning null suits the void methods of RouterApi.
                return null;
            }
        };
        return (RouterApi) Proxy.newProxyInstance(loader, interfaces, handler);
    }

    /**
     * 根据Url跳转
     * @param url 跳转Url地址
     */
    public static void openUrl(String url) {
        // Precondition: init has already run, otherwise appContext is null here.
        PackageManager packageManager = appContext.getPackageManager();//获取PackageManager
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));//隐式intent
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加flag
        //根据intent过滤当前系统中符合的activity(结果为空时,说明APP不存在)
        final boolean isExist = !packageManager.queryIntentActivities(intent, 0).isEmpty();
        if (isExist) {//存在的时候调用startActivity跳转
            appContext.startActivity(intent);
        }
    }

    public static void openInMainActivity(String url) {
        // SchemeActivity takes this action and its "push_url" and opens the URL over the home page.
        Intent intent = new Intent("com.renrono.acg.video.action.PUSH");
        intent.setPackage(appContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("check_type", "acg_router");
        intent.putExtra("push_url", url);
        appContext.startActivity(intent);
    }

    /**
     * 根据Url跳转, 并先打开主页
     * @param url Url地址
     */
    public static void openWithMainBack(String url) {
        PackageManager packageManager = appContext.getPackageManager();//获取PackageManager
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));//隐式intent
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加flag
        //根据intent过滤当前系统中符合的activity(结果为空时,说明APP不存在)
        final boolean isExist = !packageManager.queryIntentActivities(intent, 0).isEmpty();
        // Unlike openUrl, this method also leaves the home page unopened when the target cannot be
        // resolved.
        if (isExist) {
            Intent intentMain = new Intent(appContext, MainActivity.class);
            intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivities places MainActivity beneath the target, so leaving the target
            // returns to the home page. CLEAR_TOP removes whatever sat above an existing
            // MainActivity.
            appContext.startActivities(new Intent[]{intentMain, intent});
        }
    }

}
