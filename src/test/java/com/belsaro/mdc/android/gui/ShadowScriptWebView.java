package com.belsaro.mdc.android.gui;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's WebView engine under Robolectric (which runs no JavaScript): a page loaded from a file
 * has its script elements run by Rhino with the page's JavaScript interfaces as globals, then the
 * page is reported finished; "javascript:" URLs run in the same page. Errors go to the chrome
 * client's console. Use with {@code @Config(shadows = ShadowScriptWebView.class)}.
 */
@Implements(WebView.class)
public class ShadowScriptWebView extends ShadowWebView {

	private static final Pattern SCRIPT = Pattern.compile("<script[^>]*>(.*?)</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	@RealObject
	private WebView mReal;
	private final Map<String, Object> mInterfaces = new LinkedHashMap<>();
	private Scriptable mScope;

	@Implementation
	@Override
	protected void addJavascriptInterface(Object obj, String name) {
		super.addJavascriptInterface(obj, name);
		mInterfaces.put(name, obj);
		if (mScope != null) put(name, obj);
	}

	@Implementation
	@Override
	protected void loadUrl(String url) {
		super.loadUrl(url);
		if (url.startsWith("javascript:")) {
			if (mScope != null) run(url.substring("javascript:".length()), url);
		} else if (url.startsWith("file://")) {
			String html;
			try {
				html = new String(Files.readAllBytes(Paths.get(url.substring("file://".length()))), StandardCharsets.UTF_8);
			} catch (Exception e) {
				return;
			}
			Context cx = enter();
			try {
				mScope = cx.initStandardObjects();
			} finally {
				Context.exit();
			}
			for (Map.Entry<String, Object> e : mInterfaces.entrySet()) put(e.getKey(), e.getValue());
			Matcher m = SCRIPT.matcher(html);
			while (m.find()) run(m.group(1), url);
			new Handler(Looper.getMainLooper()).post(() -> {
				if (getWebViewClient() != null) getWebViewClient().onPageFinished(mReal, url);
			});
		}
	}

	private static Context enter() {
		Context cx = Context.enter();
		cx.setLanguageVersion(Context.VERSION_ES6);
		cx.setOptimizationLevel(-1);
		cx.getWrapFactory().setJavaPrimitiveWrap(false);
		return cx;
	}

	private void put(String name, Object obj) {
		Context.enter();
		try {
			ScriptableObject.putProperty(mScope, name, Modifier.isPublic(obj.getClass().getModifiers()) ? Context.javaToJS(obj, mScope) : bridge(obj));
		} finally {
			Context.exit();
		}
	}

	/** An interface whose class is not public: a WebView calls its methods all the same (by name and argument count) */
	private static Scriptable bridge(Object obj) {
		NativeObject bridge = new NativeObject();
		for (Method m : obj.getClass().getMethods()) {
			if (!m.isAnnotationPresent(JavascriptInterface.class)) continue;
			m.setAccessible(true);
			BaseFunction byCount = bridge.get(m.getName(), bridge) instanceof BaseFunction ? (BaseFunction) bridge.get(m.getName(), bridge) : null;
			bridge.put(m.getName(), bridge, new BaseFunction() {
				@Override
				public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
					if (args.length != m.getParameterCount() && byCount != null) return byCount.call(cx, scope, thisObj, args);
					Object[] a = new Object[args.length];
					for (int i = 0; i < a.length; i++) a[i] = Context.jsToJava(args[i], m.getParameterTypes()[i]);
					try {
						return Context.javaToJS(m.invoke(obj, a), scope);
					} catch (Exception e) {
						throw Context.throwAsScriptRuntimeEx(e);
					}
				}
			});
		}
		return bridge;
	}

	private void run(String js, String source) {
		Context cx = enter();
		try {
			cx.evaluateString(mScope, js, source, 1, null);
		} catch (RhinoException e) {
			if (getWebChromeClient() != null) {
				getWebChromeClient().onConsoleMessage(new ConsoleMessage(e.details(), source, e.lineNumber(), ConsoleMessage.MessageLevel.ERROR));
			}
		} finally {
			Context.exit();
		}
	}
}
