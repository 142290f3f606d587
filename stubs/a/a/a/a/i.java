// Stand-in for the Fabric kit base type under its shrunk name; a plain marker class.
package a.a.a.a;

public abstract class i {
}
