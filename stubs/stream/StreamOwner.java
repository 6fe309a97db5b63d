// Stands in for a Flutter plugin's owner of an event stream: it holds the stream's state.
package stream;

public final class StreamOwner {
    public emoji2.EmojiEditTextHelper state;
}
