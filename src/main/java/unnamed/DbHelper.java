package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The web shell's cookie database; one instance while the screen lives, closed with it. */
public class DbHelper extends SQLiteOpenHelper {
    public static DbHelper instance;
    public static SQLiteDatabase database;

    public DbHelper(Context context) {
        super(context, "cookie.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
