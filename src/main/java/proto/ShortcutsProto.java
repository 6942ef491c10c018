package proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Protobuf-lite message stored by DynamicShortcuts in "shortcuts.pb": the ids of the launcher
 * shortcuts the user turned on ({@code repeated string shortcut_ids = 1}). Written in the form
 * protoc's lite generator gives, like the other stored messages in the tree.
 */
public final class ShortcutsProto extends GeneratedMessageLite<ShortcutsProto, ShortcutsProto.Builder> implements MessageLiteOrBuilder {
   public static final int SHORTCUTIDS_FIELD_NUMBER = 1;
   private static final ShortcutsProto DEFAULT_INSTANCE = new ShortcutsProto();
   private static volatile Parser<ShortcutsProto> PARSER;
   private Internal.ProtobufList<String> shortcutIds_ = GeneratedMessageLite.emptyProtobufList();

   static {
      GeneratedMessageLite.registerDefaultInstance(ShortcutsProto.class, DEFAULT_INSTANCE);
   }

   private ShortcutsProto() {
   }

   public List<String> getShortcutIdsList() {
      return this.shortcutIds_;
   }

   private void addAllShortcutIds(Iterable<String> values) {
      if (!this.shortcutIds_.isModifiable()) {
         this.shortcutIds_ = GeneratedMessageLite.mutableCopy(this.shortcutIds_);
      }
      AbstractMessageLite.addAll(values, this.shortcutIds_);
   }

   private void clearShortcutIds() {
      this.shortcutIds_ = GeneratedMessageLite.emptyProtobufList();
   }

   public static ShortcutsProto parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static ShortcutsProto getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new ShortcutsProto();
         case NEW_BUILDER:
            return new Builder();
         case BUILD_MESSAGE_INFO:
            // proto3, one field: number 1, repeated string checked as UTF-8.
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                  "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u021a",
                  new Object[]{"shortcutIds_"});
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser<ShortcutsProto> parser = PARSER;
            if (parser == null) {
               synchronized (ShortcutsProto.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }
            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte) 1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }

   public static final class Builder extends GeneratedMessageLite.Builder<ShortcutsProto, ShortcutsProto.Builder> implements MessageLiteOrBuilder {
      private Builder() {
         super(ShortcutsProto.DEFAULT_INSTANCE);
      }

      public Builder clearShortcutIds() {
         copyOnWrite();
         this.instance.clearShortcutIds();
         return this;
      }

      public Builder addAllShortcutIds(Iterable<String> values) {
         copyOnWrite();
         this.instance.addAllShortcutIds(values);
         return this;
      }
   }
}
