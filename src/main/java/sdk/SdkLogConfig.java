package sdk;

/** The log configuration of the connection library's options. */
public final class SdkLogConfig extends LogConfig {
}
