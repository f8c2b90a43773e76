package com.aspose.email;

/**
 * Represents a field with the integer values.
 */

public final class IntComparisonField extends ComparisonField {

      /**
       * Constructs field with provided query and field name.
       */
      IntComparisonField(String fieldName, MailQueryBuilder query) {
          super(fieldName, query);
      }
    
      @Override
      public int hashCode() {
          return super.hashCode();
      }
  }
