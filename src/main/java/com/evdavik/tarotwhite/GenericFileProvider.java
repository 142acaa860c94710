package com.evdavik.tarotwhite;

import androidx.core.content.FileProvider;

/**
 * Класс, обеспечивающий безопасный обмен файлом с другими приложениями при отправке скриншота
 */
public class GenericFileProvider extends FileProvider {
}
