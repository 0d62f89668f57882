/*
 * Holds two roles that share the same five fields, each cast per use. In the first role it
 * persists a cache index of CacheEntry records to a base file and a backup file. read fills a key
 * map and an id-to-key array, write rewrites everything, and a dirty flag set by the change
 * callbacks makes writeIfDirty skip writes when nothing changed. In the second role, built from an
 * HTTP call, a connection finder and a stream codec, it reads response headers and records
 * exchange failures on the codec's connection. In that role the connection counters are updated
 * under the connection's lock.
 */
package unnamed;

import android.util.SparseArray;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class FileCacheStore implements CacheStore {
  public final Object owner;
  public final Object listener;
  public final Object source;
  public Object connectionRef;
  public boolean dirty;

  /**
   * getClass() throws NullPointerException if call is null. The codec's current connection is
   * captured at construction.
   */
  public FileCacheStore(HttpCall transmitter, ConnectionFinder call, StreamCodec exchangeFinder) {
    call.getClass();

    this.owner = transmitter;
    this.listener = call;
    this.source = exchangeFinder;
    this.connectionRef = exchangeFinder.getConnection();
  }

  /**
   * owner stays null here, so read treats any encrypted index as unreadable. connectionRef starts
   * null, so the first write creates the output stream.
   */
  public FileCacheStore(File file) {
    this.owner = null;
    this.listener = null;
    this.source = new CacheFiles(file);
  }

  /**
   * For id 1 and a key hash h, this gives 31*(31+h) plus the metadata hash. Read and write must
   * use the same version so the stored sum matches.
   */
  public static int entryHash(CacheEntry entry, int version) {
    int hash = 31 * entry.id + entry.key.hashCode();
    if (version < 2) {
      // older formats only hashed the content length
      long hashValue = MetadataReader.contentLength(entry.metadata);
      // XOR-ing the high and low halves folds the 64-bit length into the int hash.
      return 31 * hash + (int) (hashValue ^ (hashValue >>> 32));
    }
    return 31 * hash + entry.metadata.hashCode();
  }

  /**
   * Records older than version 2 store only a long length. That length is wrapped into metadata
   * under "exo_len", so both formats yield a CacheMetadata.
   */
  public static CacheEntry readEntry(int version, DataInputStream input) throws IOException {
    int id = input.readInt();
    String key = input.readUTF();
    CacheMetadata metadata;
    if (version < 2) {
      long length = input.readLong();
      CacheFiles cacheFiles = new CacheFiles(23);
      cacheFiles.putLong(length, "exo_len");
      metadata = CacheMetadata.EMPTY.copyWith(cacheFiles);
    } else {
      metadata = MetadataCodec.read(input);
    }
    return new CacheEntry(id, key, metadata);
  }

  /**
   * Writes the layout version 2, then flags, entry count, each entry, and finally the sum of entry
   * hashes that read checks.
   */
  @Override
  public void write(HashMap<String, CacheEntry> entries) throws IOException {
    CacheFiles files = (CacheFiles) this.source;
    DataOutputStream dataOutputStream = null;
    try {
      AtomicFileStream fileStream = files.startWrite();
      ReusableOutputStream bufferedStream = (ReusableOutputStream) this.connectionRef;
      if (bufferedStream == null) {
        this.connectionRef = new ReusableOutputStream(fileStream);
      } else {
        // The buffered wrapper is kept in connectionRef and re-pointed at each new file stream
        // rather than rebuilt.
        bufferedStream.reset(fileStream);
      }
      dataOutputStream = new DataOutputStream((ReusableOutputStream) this.connectionRef);

      dataOutputStream.writeInt(2);
      // Flags 0 leaves the encryption bit clear, so no IV is written and read uses the plain
      // stream.
      dataOutputStream.writeInt(0);
      dataOutputStream.writeInt(entries.size());
      int hashCode = 0;
      Iterator<CacheEntry> iterator = entries.values().iterator();
      while (iterator.hasNext()) {
        CacheEntry entry = iterator.next();
        dataOutputStream.writeInt(entry.id);
        dataOutputStream.writeUTF(entry.key);
        MetadataCodec.write(entry.metadata, dataOutputStream);
        // The hashes are summed with int overflow wrapping, so HashMap iteration order does not
        // affect the total.
        hashCode += entryHash(entry, 2);
      }
      dataOutputStream.writeInt(hashCode);
      // The backup is deleted only after the new file is fully written and closed. If any step
      // throws, the backup stays for read to restore.
      dataOutputStream.close();
      ((File) files.backupFile).delete();
    } catch (Throwable cause) {
      // On failure dirty stays true, so a later writeIfDirty tries again.
      MediaUtils.closeQuietly(dataOutputStream);
      throw cause;
    }
    String info = MediaUtils.DESCRIPTION;
    this.dirty = false;
  }

  @Override
  public void onEntryReleased(CacheEntry entry, boolean discarded) {
    this.dirty = true;
  }

  @Override
  public void onEntryChanged(CacheEntry entry) {
    this.dirty = true;
  }

  @Override
  public boolean exists2() {
    CacheFiles files = (CacheFiles) this.source;
    return ((File) files.baseFile).exists() || ((File) files.backupFile).exists();
  }

  @Override
  public void writeIfDirty(HashMap<String, CacheEntry> hashMap) throws IOException {
    if (!this.dirty) {
      return;
    }
    write(hashMap);
  }

  @Override
  public void onTrim(long bytes) {
  }

  @Override
  public void read(HashMap<String, CacheEntry> entries, SparseArray<String> sparseArray) {
    // Reading over unsaved changes would replace them, so read requires a clean state.
    Checks.checkState(!this.dirty);
    Cipher cipher = (Cipher) this.owner;
    CacheFiles files = (CacheFiles) this.source;
    File primaryFile = (File) files.baseFile;
    File baseFile = (File) files.baseFile;
    File backupFile = (File) files.backupFile;
    if (!primaryFile.exists() && !backupFile.exists()) {
      return;
    }
    DataInputStream dataInputStream = null;
    try {
      // A surviving backup means the last write did not finish, so the backup replaces the base
      // file before reading.
      if (backupFile.exists()) {
        baseFile.delete();
        backupFile.renameTo(baseFile);
      }
      BufferedInputStream bufferedStream = new BufferedInputStream(new FileInputStream(baseFile));
      DataInputStream dataInputStream2 = new DataInputStream(bufferedStream);
      dataInputStream = dataInputStream2;
      int version = dataInputStream2.readInt();
      // Any version outside 0 to 2 makes the index unreadable, and it is then discarded below.
      boolean readable = version >= 0 && version <= 2;
      // bit 0 of the flags marks an encrypted index
      if (readable && (dataInputStream2.readInt() & 1) != 0) {
        if (cipher == null) {
          readable = false;
        } else {
          // A 16-byte IV follows the flags word in an encrypted index.
          byte[] ivBytes = new byte[16];
          dataInputStream2.readFully(ivBytes);
          IvParameterSpec iv = new IvParameterSpec(ivBytes);
          try {
            SecretKeySpec secretKeySpec = (SecretKeySpec) this.listener;
            String info = MediaUtils.DESCRIPTION;
            // Mode 2 is Cipher.DECRYPT_MODE, and the key comes from the listener field.
            cipher.init(2, secretKeySpec, iv);
          } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new IllegalStateException(e);
          }
          // The cipher wraps the same buffered stream, so every read from here on returns
          // decrypted bytes.
          dataInputStream2 = new DataInputStream(new CipherInputStream(bufferedStream, cipher));
        }
      }
      dataInputStream = dataInputStream2;
      if (readable) {
        int count = dataInputStream.readInt();
        int hashSum = 0;
        for (int index = 0; index < count; index++) {
          CacheEntry entry = readEntry(version, dataInputStream);
          String key = entry.key;
          entries.put(key, entry);
          sparseArray.put(entry.id, key);
          hashSum += entryHash(entry, version);
        }
        int storedHash = dataInputStream.readInt();
        // Any trailing byte after the stored hash counts as corruption, just like a hash mismatch.
        boolean atEnd = dataInputStream.read() == -1;
        if (storedHash == hashSum && atEnd) {
          MediaUtils.closeQuietly(dataInputStream);
          return;
        }
      }
      MediaUtils.closeQuietly(dataInputStream);
    } catch (IOException e) {
      if (dataInputStream != null) {
        MediaUtils.closeQuietly(dataInputStream);
      }
    } catch (Throwable t) {
      if (dataInputStream != null) {
        MediaUtils.closeQuietly(dataInputStream);
      }
      throw t;
    }
    // unreadable or corrupt index: start over
    entries.clear();
    sparseArray.clear();
    baseFile.delete();
    backupFile.delete();
  }

  @Override
  public void delete2() {
    CacheFiles files = (CacheFiles) this.source;
    ((File) files.baseFile).delete();
    ((File) files.backupFile).delete();
  }

  /**
   * A failure is recorded on the connection before the call is told that this exchange's message
   * is done.
   */
  public IOException finishExchange(boolean responseDone, boolean requestDone, IOException e) {
    HttpCall httpCall = (HttpCall) this.owner;
    if (e != null) {
      trackFailure(e);
    }
    return httpCall.onMessageDone(this, requestDone, responseDone, e);
  }

  /**
   * The returned builder is tied back to this exchange. A null from the codec is passed through
   * unchanged.
   */
  public ResponseBuilder openExchange(boolean expectContinue) {
    try {
      ResponseBuilder writeResponse = ((StreamCodec) this.source).readHeaders(expectContinue);
      if (writeResponse != null) {
        writeResponse.exchange = this;
      }
      return writeResponse;
    } catch (Exception e) {
      // the codec may throw IOException without declaring it
      if (e instanceof IOException) {
        trackFailure((IOException) e);
      }
      throw e;
    }
  }

  /**
   * Also sets dirty. Error code 8 is tolerated once per connection and stops new streams from the
   * second time on. Error code 9 on a canceled call is not counted. Any other stream error stops
   * new streams at once. Other errors stop new streams unless the connection has a shared session
   * and the error is not a shutdown. A connect failure is reported only if the connection never
   * succeeded.
   */
  public void trackFailure(IOException e) {
    this.dirty = true;
    ((ConnectionFinder) this.listener).trackFailure(e);
    lq2 connection = ((StreamCodec) this.source).getConnection();
    HttpCall httpCall = (HttpCall) this.owner;
    synchronized (connection) {
      if (e instanceof StreamResetError) {
        if (((StreamResetError) e).errorCode == 8) {
          int refused = connection.refusedStreams + 1;
          connection.refusedStreams = refused;
          if (refused > 1) {
            connection.noNewStreams = true;
            connection.failureCount++;
          }
        } else if (((StreamResetError) e).errorCode != 9 || !httpCall.canceled) {
          connection.noNewStreams = true;
          connection.failureCount++;
        }
      } else {
        boolean multiplexed = connection.sharedSession != null;
        if (!multiplexed || (e instanceof ConnectionShutdownError)) {
          connection.noNewStreams = true;
          if (connection.successCount == 0) {
            lq2.reportConnectFailure(httpCall.client, connection.route, e);
            connection.failureCount++;
          }
        }
      }
    }
  }
}
