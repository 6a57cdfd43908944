package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's CustomTabEntity (not served): the app only names the type.
 */
public interface CustomTabEntity {
}
