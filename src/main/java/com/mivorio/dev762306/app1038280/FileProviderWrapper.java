/*
 * Subclasses the support library FileProvider and adds no members of its own.
 */
package com.mivorio.dev762306.app1038280;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
