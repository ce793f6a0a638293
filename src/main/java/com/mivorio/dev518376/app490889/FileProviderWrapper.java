package com.mivorio.dev518376.app490889;

import android.support.v4.content.FileProvider;

/**
 * FileProviderWrapper is a simple wrapper around FileProvider from Android support libraries.
 */
public class FileProviderWrapper extends FileProvider {
}
