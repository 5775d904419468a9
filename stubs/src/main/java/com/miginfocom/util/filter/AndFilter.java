/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.util.filter;

/** Accepts what both filters accept. */
public class AndFilter implements Filter {

    private final Filter f1, f2;

    public AndFilter(Filter f1, Filter f2) {
        this.f1 = f1;
        this.f2 = f2;
    }

    public boolean accept(Object o) {
        return f1.accept(o) && f2.accept(o);
    }
}
