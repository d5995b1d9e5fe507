package bjm.splash;

public final class R {
    private R() { /* cannot be instantiated */}
}
