// Stand-in for the Fabric SDK's kit base type; a plain marker class.
package io.fabric.sdk.android;

public abstract class Kit {
}
