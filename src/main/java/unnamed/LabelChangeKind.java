/*
 * Kinds of label change; their ordinals travel inside TableEvent notifications.
 */
package unnamed;

public enum LabelChangeKind {
    ADD_OR_REMOVE, ADDRESS_CHANGE;
}
