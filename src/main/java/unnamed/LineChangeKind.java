package unnamed;

// the types of changes which can be made to a table of ProgramLines
// these changes are all additive/subtractive (ie, insert & delete)
public enum LineChangeKind { INSERTED, DELETED; }
