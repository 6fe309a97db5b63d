package i4;

import app.flow.TransformContext;

// Stands in for a kotlinx.coroutines shared flow under its obfuscated name; collected as any Flow.
public interface k_2 extends TransformContext {
}
