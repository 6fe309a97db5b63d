package app.profile;

/** The option's listener of classic profile states (BluetoothOption.profileListener); none by default. */
public interface ProfileStateListener {
}
