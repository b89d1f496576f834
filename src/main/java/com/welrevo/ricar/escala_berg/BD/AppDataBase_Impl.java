/*
 * Implements AppDataBase for Room: createOpenHelper builds the SQLite helper whose callback
 * creates, drops, checks and opens the four tables, createInvalidationTracker watches the same
 * tables, and clearAllTables empties them. Each DAO accessor builds its DAO on first use and
 * returns that instance afterwards. Questionario rows reference Pacientes and Respostas rows
 * reference Questionario, both ON DELETE CASCADE, so deleting a patient removes its questionnaires
 * and their answers once onOpen has turned foreign keys on.
 */
package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

public class AppDataBase_Impl extends AppDataBase {
  /**
   * Volatile so the lock-free first read in the accessor sees a DAO fully built by another thread;
   * the other three DAO fields work the same way.
   */
  private volatile PacientesDAO _pacientesDAO;

  private volatile PerguntasDAO _perguntasDAO;

  private volatile QuestionarioDAO _questionarioDAO;

  private volatile RespostasDAO _respostasDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here must equal the @Database version, and the two strings after the delegate are
    // the schema hashes RoomOpenHelper checks against room_master_table when the file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Pacientes` (`id_paciente` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nome` TEXT, `localidade` TEXT, `sexo` TEXT, `foto` TEXT, `rotacao_foto` REAL NOT NULL, `Data_Nascimento` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Questionario` (`id_questionario` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_paciente` INTEGER NOT NULL, `feedback` TEXT, `diagnostico` TEXT, `data` TEXT, FOREIGN KEY(`id_paciente`) REFERENCES `Pacientes`(`id_paciente`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Perguntas` (`id_perguntas` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pergunta` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Respostas` (`id_respostas` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_questionario` INTEGER NOT NULL, `pontuacao` INTEGER NOT NULL, FOREIGN KEY(`id_questionario`) REFERENCES `Questionario`(`id_questionario`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the schema hash; if a later open finds a different hash from the one given
        // to RoomOpenHelper, the file is refused as a different schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9cf522ae6b36ec6305a3ee8a5088b142\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Pacientes`");
        _db.execSQL("DROP TABLE IF EXISTS `Questionario`");
        _db.execSQL("DROP TABLE IF EXISTS `Perguntas`");
        _db.execSQL("DROP TABLE IF EXISTS `Respostas`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite keeps foreign keys off per connection by default, so without this the cascades
        // declared in createAllTables would not run.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        for (String _table : new String[]{"Pacientes", "Questionario", "Perguntas", "Respostas"}) {
          // Reading a table that does not exist gives no columns, so a migration that dropped or
          // never created one of the four tables fails here.
          if (TableInfo.read(_db, _table).columns.isEmpty()) {
            throw new IllegalStateException("Migration didn't properly handle " + _table);
          }
        }
      }
    }, "9cf522ae6b36ec6305a3ee8a5088b142", "611dddc3dd0633a379068850f47003a4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Pacientes","Questionario","Perguntas","Respostas");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `Pacientes`");
      _db.execSQL("DELETE FROM `Questionario`");
      _db.execSQL("DELETE FROM `Perguntas`");
      _db.execSQL("DELETE FROM `Respostas`");
      super.setTransactionSuccessful();
    } finally {
      // In finally so a failed delete rolls back and older devices get foreign keys switched back
      // on either way.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // The checkpoint moves the write-ahead log into the main file and VACUUM then shrinks it;
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PacientesDAO pacientesDAO() {
    // Double-checked creation: the unlocked check is the fast path, and the second check under the
    // lock stops two racing threads building two DAOs; the three accessors below repeat these
    // steps.
    if (_pacientesDAO != null) {
      return _pacientesDAO;
    } else {
      synchronized(this) {
        if(_pacientesDAO == null) {
          _pacientesDAO = new PacientesDAO_Impl(this);
        }
        return _pacientesDAO;
      }
    }
  }

  @Override
  public PerguntasDAO perguntasDAO() {
    if (_perguntasDAO != null) {
      return _perguntasDAO;
    } else {
      synchronized(this) {
        if(_perguntasDAO == null) {
          _perguntasDAO = new PerguntasDAO_Impl(this);
        }
        return _perguntasDAO;
      }
    }
  }

  @Override
  public QuestionarioDAO questionarioDAO() {
    if (_questionarioDAO != null) {
      return _questionarioDAO;
    } else {
      synchronized(this) {
        if(_questionarioDAO == null) {
          _questionarioDAO = new QuestionarioDAO_Impl(this);
        }
        return _questionarioDAO;
      }
    }
  }

  @Override
  public RespostasDAO respostasDAO() {
    if (_respostasDAO != null) {
      return _respostasDAO;
    } else {
      synchronized(this) {
        if(_respostasDAO == null) {
          _respostasDAO = new RespostasDAO_Impl(this);
        }
        return _respostasDAO;
      }
    }
  }
}
