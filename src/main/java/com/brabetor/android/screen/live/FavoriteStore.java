/*
 * Keeps favorite captions grouped by sport id and persists them with Java serialization to a file
 * in external storage. getInstance creates at most one store per accepted store type (0 or 1), and
 * the constructor loads that store's file at once. addFavorite and removeFavorite change the
 * in-memory map, rewrite the whole file, and then notify every registered listener with the
 * caption and sport id. containsFavorite and getFavorites never return null for an unknown sport.
 */
package com.brabetor.android.screen.live;

import android.os.Environment;
import android.util.SparseArray;

import com.motwin.android.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FavoriteStore {

    public static final int STORE_TYPE_LIVE = 1;
    public static final int STORE_TYPE_PRELIVE = 0;
    static private final SparseArray<FavoriteStore> instances = new SparseArray<FavoriteStore>();
    // The file is in shared storage: only the classes of the favorites map are read back from it.
    private static final List<String> STORED_CLASSES = Arrays.asList(HashMap.class.getName(), ArrayList.class.getName(),
            Integer.class.getName(), Number.class.getName());
    private final List<FavoriteChangeListener> listeners;
    /**
     * Maps a sport id to the captions marked as favorite for that sport; a successful file read
     * replaces the whole map.
     */
    private HashMap<Integer, ArrayList<String>> favorites = new HashMap<Integer, ArrayList<String>>();
    private final int sportType;


    /**
     * Returns the cached store for the type and creates it on the first request; any type other
     * than STORE_TYPE_LIVE or STORE_TYPE_PRELIVE returns null.
     */
    public static FavoriteStore getInstance(int sportType) {

        FavoriteStore store = instances.get(sportType);
        if (store == null) {
            switch (sportType) {
                case STORE_TYPE_LIVE:
                case STORE_TYPE_PRELIVE:
                    store = new FavoriteStore(sportType);
                    instances.put(sportType, store);
                    break;

            }

        }
        return store;
    }

    private FavoriteStore(int sportType) {
        this.sportType = sportType;
        listeners = new ArrayList<FavoriteChangeListener>();
        loadFromFile();
    }

    private String getFileName() {
        // Type 1 gives favorite1 and type 0 gives favorite0, so each store type has its own file
        // in the external storage root.
        return String.format("favorite%d", sportType);
    }

    private void loadFromFile() {
        try {
            String filename = getFileName();

            File file = new File(Environment.getExternalStorageDirectory(), filename);
            // A missing file leaves the map empty; read and class errors are only printed, and the
            // map keeps its previous contents.
            if (file.exists()) {

                FileInputStream fis = new FileInputStream(file);

                // resolveClass rejects any class not named in STORED_CLASSES with
                // InvalidClassException, which the IOException branch below catches.
                ObjectInputStream ois = new ObjectInputStream(fis) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!STORED_CLASSES.contains(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "not a favorites class");
                        }
                        return super.resolveClass(desc);
                    }
                };

                // The generic types are not checked at runtime; only a top-level object that is
                // not a HashMap raises ClassCastException here.
                favorites = (HashMap<Integer, ArrayList<String>>) ois.readObject();
                ois.close();

            }
        } catch (IOException e) {
            e.printStackTrace();

        } catch (ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();

        }
    }

    /**
     * Overwrites the file with the whole current map and returns false on every path, including
     * after a successful write.
     */
    public boolean saveToFile() {
        try {

            String filename = getFileName();

            File file = new File(Environment.getExternalStorageDirectory(), filename);

            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);

            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(favorites);

            oos.close();
        } catch (IOException e) {

            e.printStackTrace();
        }

        return false;
    }


    public boolean containsFavorite(String caption, Integer sportId) {
        // An unknown sport id has no list, so the result is false rather than an exception.
        return (favorites.get(sportId) != null) ? favorites.get(sportId).contains(caption) : false;

    }

    public boolean addFavorite(String caption, Integer sportId) {
        // A caption already stored for the sport is refused: the method returns false and there is
        // no save and no notification.
        if (!containsFavorite(caption, sportId)) {
            ArrayList<String> fav = favorites.get(sportId);
            if (fav == null) {
                fav = new ArrayList<String>();
            }

            if (fav.add(caption)) {

                // The put is needed when the list was just created; for an existing list it stores
                // the same reference again.
                favorites.put(sportId, fav);

                saveToFile();

                // Notify favorite change
                for (FavoriteChangeListener l : listeners) {
                    l.onFavoritesChanged(caption, sportId);
                }

                return true;
            }
        }
        return false;
    }

    public boolean removeFavorite(String caption, Integer sportId) {

        // Only a stored caption reaches this point, so the list fetched below is non-null.
        if (containsFavorite(caption, sportId)) {
            ArrayList<String> fav = favorites.get(sportId);
            if (fav.remove(caption)) {
                favorites.put(sportId, fav);

                saveToFile();

                // Notify favorite change
                for (FavoriteChangeListener l : listeners) {
                    l.onFavoritesChanged(caption, sportId);
                }

                return true;
            }
        }
        return false;
    }

    public ArrayList<String> getFavorites(Integer sportId) {
        ArrayList<String> fav = favorites.get(sportId);
        // For an unknown sport a new empty list is returned, and anything added to it is not
        // stored; a known sport's own list is returned as it is.
        return (fav != null) ? fav : new ArrayList<String>();
    }


    public void addListener(FavoriteChangeListener l) {
        listeners.add(l);
    }

    public void removeListener(FavoriteChangeListener l) {
        // Removing a listener that was never added only logs an error.
        if (listeners.contains(l)) {
            listeners.remove(l);
        } else {
            Logger.e(FavoriteStore.class.getSimpleName(), "Cannot remove unregister Listener.");
        }
    }


    public interface FavoriteChangeListener {
        void onFavoritesChanged(String caption, Integer sportId);
    }
}
