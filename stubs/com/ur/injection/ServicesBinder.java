// Stand-in for PolyScope's com.ur.injection.ServicesBinder, which UR does not publish: what a bundle hands the platform injector.
package com.ur.injection;

public interface ServicesBinder {
    void load(Builder builder);

    void bind(Binder binder);
}
