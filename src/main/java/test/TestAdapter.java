package test;

/** TestActivity declares a field of this type and never creates one. */
public class TestAdapter {
}
