/* Stand-in for the native libiconv that CaptureActivity loads with System.loadLibrary("iconv")
 * for ZBar. The ZBar stand-in (stubs/lib/net/sourceforge/zbar) decodes in Java, so this library
 * only has to exist and load; it exports nothing that is called. */
int iconv_stand_in_loaded(void) { return 1; }
