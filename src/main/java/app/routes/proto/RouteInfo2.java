package app.routes.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RouteInfo2 extends GeneratedMessageLite<RouteInfo2, RouteInfo2.Builder> implements MessageLiteOrBuilder {
   public static final int BADGECOLOR_FIELD_NUMBER = 5;
   public static final int DESCRIPTION_FIELD_NUMBER = 3;
   private static final RouteInfo2 DEFAULT_INSTANCE = new RouteInfo2();
   public static final int ID_FIELD_NUMBER = 1;
   public static final int NAME_FIELD_NUMBER = 2;
   private static volatile Parser<RouteInfo2> PARSER;
   public static final int TEXTCOLOR_FIELD_NUMBER = 4;
   private int badgeColor_;
   private int bitField0_;
   private int textColor_;
   private String id_ = "";
   private String name_ = "";
   private String description_ = "";

   static {
      GeneratedMessageLite.registerDefaultInstance(RouteInfo2.class, DEFAULT_INSTANCE);
   }

   public static void setBadgeColor(RouteInfo2 message, int value) {
      message.badgeColor_ = value;
   }

   public final String getId() {
      return this.id_;
   }

   public static void setId(RouteInfo2 message, String value) {
      value.getClass();
      message.id_ = value;
   }

   public final String getName() {
      return this.name_;
   }

   public static void setName(RouteInfo2 message, String value) {
      value.getClass();
      message.name_ = value;
   }

   public final String getDescription() {
      return this.description_;
   }

   public static void setDescription(RouteInfo2 message, String value) {
      value.getClass();
      message.description_ = value;
   }

   public final int getTextColor() {
      return this.textColor_;
   }

   public static void setTextColor(RouteInfo2 message, int value) {
      message.textColor_ = value;
   }

   public final int getBadgeColor() {
      return this.badgeColor_;
   }

   /** The generated lite entry point; the arguments only serve merge and memoization, which the cases below ignore. */
   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      return dynamicMethod(method);
   }

   // Cases follow the ordinal order of MethodToInvoke.
   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method) {
      switch(method.ordinal()) {
      case 0:
         return (byte)1;
      case 1:
         return null;
      case 2:
         Object[] objects = {"bitField0_", "id_", "name_", "description_", "textColor_", "badgeColor_"};
         // proto3, fields 1-5: id, name, description (strings checked as UTF-8), textColor, badgeColor (int32).
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0004\u0005\u0004", objects);
      case 3:
         return new RouteInfo2();
      case 4:
         return new RouteInfo2.Builder();
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         Parser parser = PARSER;
         if(parser == null) {
            synchronized(RouteInfo2.class) {
               parser = PARSER;
               if(parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      default:
         throw new UnsupportedOperationException();
      }
   }

   public static RouteInfo2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static RouteInfo2.Builder newBuilder() {
      return (RouteInfo2.Builder)DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<RouteInfo2, RouteInfo2.Builder> {
      public Builder() {
         super(RouteInfo2.getDefaultInstance());
      }

      // The setters that a generated lite builder has: each copies the message before writing to it.
      public Builder setId(String value) {
         copyOnWrite();
         RouteInfo2.setId(instance, value);
         return this;
      }

      public Builder setName(String value) {
         copyOnWrite();
         RouteInfo2.setName(instance, value);
         return this;
      }

      public Builder setDescription(String value) {
         copyOnWrite();
         RouteInfo2.setDescription(instance, value);
         return this;
      }

      public Builder setTextColor(int value) {
         copyOnWrite();
         RouteInfo2.setTextColor(instance, value);
         return this;
      }

      public Builder setBadgeColor(int value) {
         copyOnWrite();
         RouteInfo2.setBadgeColor(instance, value);
         return this;
      }
   }
}
