// Plain stand-in for Crashlytics Answers (usage statistics): it sends nothing.
package com.crashlytics.android.answers;

public class Answers {
}
