// Stand-in for PolyScope's com.ur.injection.Binder, which UR does not publish; the platform injector hands it in.
package com.ur.injection;

public interface Binder {
}
