/*
 * Runs one of three no-argument actions chosen by kind: closing the shortcut settings activity,
 * loading all stops from a database, or running another action.
 */
package app.settings;

import app.kotlincore.Unit;

import app.functions.Function0;

import hu.torsalor.menetrend.ui.secondary.shortcuts.ShortcutSettingsActivity;

import transit.impl.vegas.Database;

public final class SwitchableAction implements Function0 {

    public final int kind;
    public final Object target;

    public SwitchableAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                ((ShortcutSettingsActivity) target).finish();
                return Unit.INSTANCE;
            }
            case 1 -> {
                // Unlike the other branches, this returns the result of allStops instead of Unit.
                return Database.allStops((Database) target);
            }
            // Every kind other than 0 and 1 lands here, so target must then be a Function0. Its
            // result is discarded and Unit is returned.
            default -> {
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            }
        }
    }

}
