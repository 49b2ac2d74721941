// Stand-in for PolyScope's com.ur.injection.Builder, which UR does not publish; the platform injector hands it in.
package com.ur.injection;

public interface Builder {
}
