package app.profile;

/** The option's listener of classic profile states (ScanSettings2.profileListener); none by default. */
public interface ProfileStateListener {
}
