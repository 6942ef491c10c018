/*
 * Abstract layer between the Binder stub and the concrete callback; it adds no members.
 */
package app.appset;

public abstract class AppSetCallbackBase extends AppSetIdCallbackStub {}
