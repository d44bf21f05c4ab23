/*
 * Stores IPTV playlists, categories and channels in one SQLite database, reached through one
 * shared helper per process. Playlists and categories are parent tables, and each channel row
 * points at one playlist id and one category id, with foreign keys enforced whenever a writable
 * connection opens. A playlist row and category 0 must therefore exist before Insert_chaine adds
 * channels in one transaction, or each channel insert is rejected. Insert_chaine also reports its
 * progress to two text views on the UI thread. Reads build fresh model lists row by row from
 * cursors, and favourites are a 0/1 flag on channel rows, matched by channel name rather than by
 * id.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayerDatabaseHelper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Categorie_model;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Chaine_model;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Playlist_model;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String LOG = "";
    private static final String TAG = "";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "IPTV";

    // Table Names
    public static final String PLAYLIST_TABLE = "playlist";

    public static final String CATEGORIE_TABLE = "categorie";
    public static final String CHAINE_TABLE = "chaine";
    // COLUMN Names
    public static final String ID_PLAYLIST = "id_playlist";
    public static final String NAME_PLAYLIST = "playlist_name";
    public static final String PIC = "PIC";
    public static final String ID_CAT = "id_cat";
    public static final String CAT_NAME = "categorie_name";

    public static final String NAME_CHAINE = "name_chaine";
    public static final String FAVORIE = "fav";
    public static final String LOGO_CHAINE = "logo_chaine";
    public static final String LINK_CHAINE = "link_chaine";
    public static final String ID_CHAINE = "id_chaine";
    /**
     * Holds whatever context the constructor received; through getHelper that is the application
     * context.
     */
    private Context fContext;


    // Table Create Statements
    private static final String CREATE_TABLE_PLAYLIST = "CREATE TABLE "
            + PLAYLIST_TABLE + "(" + ID_PLAYLIST + " TEXT PRIMARY KEY,"
            + NAME_PLAYLIST + " TEXT"
            + ")";

    /**
     * Because id_cat is an INTEGER PRIMARY KEY, it is also the SQLite rowid, so the insert methods
     * return the category id itself on success.
     */
    private static final String CREATE_TABLE_CATEGORIE= "CREATE TABLE "
            + CATEGORIE_TABLE + "(" + ID_CAT + " INTEGER PRIMARY KEY," + CAT_NAME + " TEXT," + PIC + " TEXT" + ")";

    /**
     * Each channel gets an autoincremented id and a 0/1 favourite flag, and it references both
     * parent tables. With foreign keys on, its id_cat and id_playlist must match existing parent
     * rows.
     */
    public static final String CREATE_TABLE_CHAINE= "CREATE TABLE "
            + CHAINE_TABLE + "("+ ID_CHAINE +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "" + NAME_CHAINE + " TEXT,"+ LOGO_CHAINE+" TEXT,"+
            "" + LINK_CHAINE + " TEXT,"+ FAVORIE +" INT, "+ ID_CAT +" INT, "+ ID_PLAYLIST+" TEXT"
            + ",FOREIGN KEY("+ ID_CAT +") REFERENCES "+ CATEGORIE_TABLE+"("+ ID_CAT +"),"
            + "FOREIGN KEY("+ ID_PLAYLIST +") REFERENCES "+ PLAYLIST_TABLE+"("+ ID_PLAYLIST +")"
            + ")";


    private static DatabaseHelper instance;
    /**
     * There is one helper per process. The application context keeps the helper from holding an
     * Activity.
     */
    public static DatabaseHelper getHelper(Context context)
    {
        synchronized (DatabaseHelper.class)
        {
            if (instance == null)
                instance = new DatabaseHelper(context.getApplicationContext());
            return instance;
        }
    }
    /**
     * Calling this constructor directly gives a helper separate from the shared instance that
     * getHelper returns.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.fContext = context;

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite leaves foreign key enforcement off on each new connection, so it is switched on
        // here every time a writable connection opens. From then on, the FOREIGN KEY clauses on
        // chaine are checked.
        if (!db.isReadOnly()) {

            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating required tables

            db.execSQL(CREATE_TABLE_CATEGORIE);
            // The two parent tables are created before chaine, which references both of them.
            db.execSQL(CREATE_TABLE_PLAYLIST);
            db.execSQL(CREATE_TABLE_CHAINE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Inserts rows one by one without a transaction and returns only the last insert's result.
     * That is 0 for an empty list, or -1 if the last row failed, for example on a duplicate
     * id_cat. Earlier failures are not reported, and the loop keeps going after them.
     */
    public long Insert_Cat(List<Categorie_model> list)
    {
        long rowId=0;
        final SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i <list.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(ID_CAT, list.get(i).getId_cat());
            values.put(CAT_NAME, list.get(i).getCat_name());

            values.put(PIC, list.get(i).getPIC());
            rowId = db.insert(CATEGORIE_TABLE, null, values);
        }
        return rowId;
    }
    /**
     * Returns the new row id, which equals id, or -1 if the insert fails, for example because the
     * id already exists.
     */
    public long Insert_Cat(int id,String name,String pic)
    {
        final SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ID_CAT, id);
            values.put(CAT_NAME, name);

            values.put(PIC, pic);
        return db.insert(CATEGORIE_TABLE, null, values);

    }

    /**
     * The returned value is SQLite's internal rowid, not the text id. It is -1 when the id is
     * already present.
     */
    public long Insert_Playlist(String id, String pathfile) {
        final SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ID_PLAYLIST, id);
        values.put(NAME_PLAYLIST, pathfile);

        return db.insert(PLAYLIST_TABLE, null, values);

    }

    public int position;
    /**
     * Every channel is stored with favourite 0 and category 0, so category 0 must exist, and ide
     * must be an existing playlist id. Otherwise each insert returns -1. For three channels the
     * views show 1/3, 2/3 and then 3/3. The method returns the last row id, or 0 for an empty
     * list.
     */
    public long Insert_chaine(final List<Chaine_model> list,String ide,final TextView positionView,final TextView totalView,Activity ctx) {




        final SQLiteDatabase db = this.getWritableDatabase();
        // One transaction around the whole loop means all rows are written in one commit instead
        // of one commit per insert.
        db.beginTransaction();
        // One ContentValues is reused: every iteration puts the same six keys, so each row
        // overwrites the previous row's values completely.
        ContentValues values = new ContentValues();
        long rowId=0;

        for (int i = 0; i <list.size(); i++) {

            values.put(NAME_CHAINE, list.get(i).getTitle());
            values.put(LOGO_CHAINE, list.get(i).getLogoUrl());
            values.put(LINK_CHAINE, list.get(i).getPath());
            values.put(FAVORIE, 0);
            values.put(ID_PLAYLIST, ide);
            values.put(ID_CAT, 0);

            rowId = db.insert(CHAINE_TABLE, null, values);
            // The anonymous Runnable can only capture an effectively final copy of the loop index.
            final int finalI = i;
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    positionView.setText( Integer.toString(finalI + 1));
                    totalView.setText( Integer.toString(list.size()));

                }
            });
        }

        // Without marking success before endTransaction, every insert in the loop would be rolled
        // back.
        db.setTransactionSuccessful();
        db.endTransaction();
        return rowId;

    }


    public int getPosition() {
        return position;
    }


    /**
     * Does a substring match, so "sport" finds "Eurosport 1". SQLite LIKE ignores ASCII case, and
     * a % or _ inside name acts as a wildcard because it is not escaped. Only the title and
     * favourite flag are filled in.
     */
    public ArrayList<Chaine_model> getChaine(String name) {
        ArrayList<Chaine_model> list = new ArrayList<>();
        String selectQuery = "SELECT  " +
                NAME_CHAINE+","
                +FAVORIE+
                "  FROM " +
                CHAINE_TABLE+
                " where "+
                CHAINE_TABLE+"."+NAME_CHAINE+" LIKE ?"
                ;

        Cursor c;
        SQLiteDatabase db = this.getReadableDatabase();
        c = db.rawQuery(selectQuery, new String[]{"%" + name + "%"});
        // The first moveToNext moves the cursor from before the first row to row 0, so the loop
        // visits each of the getCount rows once.
        if (c.getCount() > 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToNext();


                Chaine_model contents = new Chaine_model();
                contents.setTitle(c.getString(c.getColumnIndex(NAME_CHAINE)));
                contents.setFav(c.getInt(c.getColumnIndex(FAVORIE)));


                list.add(contents);

            }

        }
        c.close();

        System.out.println("count requet" + list.size());

        System.out.println("requete" + selectQuery);

        return list;
    }
    /**
     * Returns every playlist with its id and name, in no guaranteed order, or an empty list.
     */
    public ArrayList<Playlist_model> getAllPlaylist() {
        ArrayList<Playlist_model> list = new ArrayList<Playlist_model>();
        String selectQuery = "SELECT  " +
                NAME_PLAYLIST +","
                + ID_PLAYLIST +
                "  FROM " +
                PLAYLIST_TABLE
                ;
        Cursor c;
        SQLiteDatabase db;
        db = this.getReadableDatabase();
        c = db.rawQuery(selectQuery, null);

        if (c.getCount() > 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToNext();

                Playlist_model contents = new Playlist_model();
                contents.setId_playlist(c.getString(c
                        .getColumnIndex(ID_PLAYLIST)));
                contents.setPlaylist_name(c.getString(c
                        .getColumnIndex(NAME_PLAYLIST)));

                list.add(contents);
            }
        }
        c.close();
        return list;
    }


    /**
     * Counts the channels stored under one playlist id. COUNT(*) always yields exactly one row, so
     * moveToFirst and getInt(0) work even when the answer is 0.
     */
    public long playlistcount(String id_playlist) {
        String countQuery = "select count(*) from "+ CHAINE_TABLE +" where "+ ID_PLAYLIST +"=?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id_playlist)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        System.out.println(count);
        System.out.println("select count(*) from " + CHAINE_TABLE + " where ID_PLAYLIST=' " + id_playlist + " '");
        return count;


    }
    /**
     * Returns channels from all playlists, so the same channel appears once per playlist that
     * contains it.
     */
    public ArrayList<Chaine_model> getAllChaine() {
        ArrayList<Chaine_model> list = new ArrayList<>();
        String selectQuery = "SELECT  " +
                NAME_CHAINE+","
                +FAVORIE+","+LINK_CHAINE+","+LOGO_CHAINE+
                "  FROM " +
                CHAINE_TABLE;
        Cursor c;
        SQLiteDatabase db = this.getReadableDatabase();
        // The cursor is closed on every path, including failures. The connection stays open, as
        // other calls on this helper may be using it.
        try {
            c = db.rawQuery(selectQuery, null);

            try {

                if (c.getCount() > 0) {
                    for (int i = 0; i < c.getCount(); i++) {
                        c.moveToNext();


                        Chaine_model contents = new Chaine_model();
                        contents.setTitle(c.getString(c.getColumnIndex(NAME_CHAINE)));
                        contents.setLogoUrl(c.getString(c.getColumnIndex(LOGO_CHAINE)));
                        contents.setFav(c.getInt(c.getColumnIndex(FAVORIE)));
                        contents.setPath(c.getString(c.getColumnIndex(LINK_CHAINE)));


                        list.add(contents);
                    }
                }

                System.out.println("count requet" + list.size());

                System.out.println("requete" + selectQuery);

                return list;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } catch (Throwable e) {
            // any failure while reading is reported as UnsupportedOperationException
            throw new UnsupportedOperationException();
        }


    }
    /**
     * The join with playlist limits the result to channels whose playlist row exists and has the
     * given id. As in getAllChaine, any failure is rethrown as UnsupportedOperationException
     * without its cause.
     */
    public ArrayList<Chaine_model> getAllChainePlayList(String id_playlist) {
        ArrayList<Chaine_model> list = new ArrayList<>();
        String selectQuery = "SELECT  " +
                NAME_CHAINE+","
                +FAVORIE+","+LINK_CHAINE+","+ LOGO_CHAINE+
                "  FROM "
                +CHAINE_TABLE +","+PLAYLIST_TABLE+ " WHERE " + CHAINE_TABLE + "." + ID_PLAYLIST
                +" = "+ PLAYLIST_TABLE + "." + ID_PLAYLIST + " AND " + PLAYLIST_TABLE + "." + ID_PLAYLIST+ " = ?";
        System.out.println("requet : " +selectQuery);
        Cursor c;
        SQLiteDatabase db = this.getReadableDatabase();
        try
        {
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(id_playlist)});
            try {
                if (c.getCount() > 0) {
                    for (int i = 0; i < c.getCount(); i++) {
                        c.moveToNext();

                        Chaine_model contents = new Chaine_model();
                        contents.setTitle(c.getString(c.getColumnIndex(NAME_CHAINE)));
                        contents.setFav(c.getInt(c.getColumnIndex(FAVORIE)));
                        contents.setPath(c.getString(c.getColumnIndex(LINK_CHAINE)));
                        contents.setLogoUrl(c.getString(c.getColumnIndex(LOGO_CHAINE)));


                        list.add(contents);
                    }

                }

                System.out.println("count requet" + list.size());

                System.out.println("requete" + selectQuery);

                return list;
            }

            finally {
                if (c != null)
                {
                    c.close();
                }
            }
                }
           catch (Throwable e) {
            throw new UnsupportedOperationException();
           }
        }

    /**
     * DISTINCT over name, flag, link and logo folds together a favourite that is stored
     * identically in several playlists. Copies that differ in link or logo are still listed
     * separately. The join drops channels whose playlist row is missing.
     */
    public ArrayList<Chaine_model> getAllfav(){
        ArrayList<Chaine_model> list = new ArrayList<>();
        String selectQuery = "SELECT DISTINCT " +
                NAME_CHAINE+","
                +FAVORIE+","+LINK_CHAINE+","+ LOGO_CHAINE+
                "  FROM "
                +CHAINE_TABLE +","+PLAYLIST_TABLE+ " WHERE " +
                CHAINE_TABLE + "." + ID_PLAYLIST + " = "+ PLAYLIST_TABLE + "." +
                ID_PLAYLIST+ " AND " + CHAINE_TABLE
                + "." + FAVORIE + " = 1";
        System.out.println("requet : " +selectQuery);
        Cursor c;
        SQLiteDatabase db = this.getReadableDatabase();

        try
        {
            c = db.rawQuery(selectQuery, null);
            try {
                if (c.getCount() > 0) {
                    for (int i = 0; i < c.getCount(); i++) {
                        c.moveToNext();

                        Chaine_model contents = new Chaine_model();
                        contents.setTitle(c.getString(c.getColumnIndex(NAME_CHAINE)));
                        contents.setFav(c.getInt(c.getColumnIndex(FAVORIE)));
                        contents.setPath(c.getString(c.getColumnIndex(LINK_CHAINE)));
                        contents.setLogoUrl(c.getString(c.getColumnIndex(LOGO_CHAINE)));


                        list.add(contents);
                    }

                }

                System.out.println("count requet" + list.size());

                System.out.println("requete" + selectQuery);

                return list;
            }

            finally {
                if (c != null)
                {
                    c.close();
                }
            }
        }

        catch (Throwable e) {
            throw new UnsupportedOperationException();
        }
       }

    /**
     * Channels are deleted before their playlist, because with foreign keys on, removing a
     * playlist that channels still reference is refused. The two deletes are not in one
     * transaction.
     */
    public void delete(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(CHAINE_TABLE, ID_PLAYLIST + "=? ", new String[]{id});
        db.delete(PLAYLIST_TABLE, ID_PLAYLIST + "=? ", new String[]{id});

    }
    /**
     * True when at least one playlist row has exactly this id.
     */
    public  boolean  checkplaylist(String id){
        String countQuery = "SELECT  " +
                NAME_PLAYLIST +","
                + ID_PLAYLIST +
                "  FROM " +
                PLAYLIST_TABLE + " where " + PLAYLIST_TABLE + "." + ID_PLAYLIST + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id)});
        int cnt =cursor.getCount();
        cursor.close();
        return cnt>0;
    }
    /**
     * Looks at every channel with exactly this name, and the last row whose flag is 0 or 1 decides
     * the result. For rows flagged 1 and then 0, it returns false. With no matching row, it
     * returns false.
     */
    public boolean checkFav(String name){
        String selectQuery = "SELECT " +
                FAVORIE +
                "  FROM " +
                CHAINE_TABLE+ " WHERE "+ NAME_CHAINE+ "=?";

        boolean fav = false;
        Cursor c;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});

            try {

                if (c.getCount() > 0) {
                    for (int i = 0; i < c.getCount(); i++) {
                        c.moveToNext();

                        if (c.getInt(0) == 0) {
                            fav = false;
                        } else if (c.getInt(0) == 1) {
                            fav = true;
                        }
                    }

                }
                return fav;
            } finally {
                if (c != null) {

                    c.close();
                }
            }
        } catch (Throwable e) {
            throw new UnsupportedOperationException();
        }
    }
    /**
     * Sets the flag on every channel row with this name, across all playlists. fav is an int, so
     * concatenating it into the SQL only ever adds a number.
     */
    public void updateFAV(String name,int fav) {
        String rawQuery = "UPDATE "+ CHAINE_TABLE +" SET "
                + FAVORIE +" ="+fav+" WHERE "+ NAME_CHAINE+"=?";
        SQLiteDatabase db = this.getReadableDatabase();
        System.out.println(rawQuery);
        db.execSQL(rawQuery, new Object[]{String.valueOf(name)});
    }

    /**
     * Deletes all rows of the named table. The name is concatenated into the SQL, so it should be
     * one of the table constants. With foreign keys on, clearing playlist or categorie while
     * channel rows still reference them fails.
     */
    public void clearDatabase(String TABLE_NAME) {
        String clearDBQuery = "DELETE FROM "+TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(clearDBQuery);
    }


}
