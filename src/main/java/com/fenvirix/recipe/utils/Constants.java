/*
 * Request kinds passed to ProgressCallback; GET is the only one.
 */
package com.fenvirix.recipe.utils;

public class Constants {

    public enum RequestType {
        GET
    }
}
