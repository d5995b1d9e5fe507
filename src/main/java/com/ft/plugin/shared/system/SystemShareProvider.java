package com.ft.plugin.shared.system;

import androidx.core.content.FileProvider;

/**
 * The system share's own FileProvider, a subclass so that its manifest entry does not clash with
 * another FileProvider of the app.
 */
public class SystemShareProvider extends FileProvider {
}
