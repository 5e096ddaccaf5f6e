/*
 * Stand-in for the rating prompt library's feedback listener (see f.java).
 */
package com.morsebyte.shailesh.twostagerating;

public interface b {
    void a(String text);
}
