/*
 * Abstract subtype of BaseClass that adds no members of its own.
 */
package keybase;

import base.BaseClass;

public abstract class KeyBase extends BaseClass {}
