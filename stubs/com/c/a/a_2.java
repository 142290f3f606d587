// Stand-in for Crashlytics Answers' kit under its shrunk name; a plain kit for a.a.a.a.c.
package com.c.a;

import a.a.a.a.i;

public class a_2 extends i {
}
