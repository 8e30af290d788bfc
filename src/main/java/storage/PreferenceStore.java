package storage;

/**
 * Where the attribution SDK keeps its values.
 */
public interface PreferenceStore {
}
