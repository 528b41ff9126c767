// Stand-in for the IDE's JavaManager: gives a project's Java source files as trees of source
// elements. JavaParser parses the file; names are replaced by their spans in the original text, so
// a committed file keeps every other character as it was.
package oracle.jdeveloper.java;

import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import com.github.javaparser.Position;
import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.Name;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.SimpleName;
import com.github.javaparser.ast.type.ClassOrInterfaceType;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceHasName;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

public class JavaManager
{
  public static JavaManager getInstance(Project project)
  {
    return new JavaManager();
  }

  /** The file parsed; a file that does not parse gives an IllegalStateException naming it. */
  public SourceFile getSourceFile(URL url)
  {
    Path path = URLFileSystem.toFile(url).toPath();
    try
    {
      byte[] bytes = Files.readAllBytes(path);
      Charset charset = StandardCharsets.UTF_8;
      String text;
      try
      {
        text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                                     .decode(ByteBuffer.wrap(bytes)).toString();
      }
      catch (CharacterCodingException cce)
      {
        charset = StandardCharsets.ISO_8859_1;
        text = new String(bytes, charset);
      }
      FileElement file = new FileElement(path, charset, text);
      file.addChildren(StaticJavaParser.parse(text));
      return file;
    }
    catch (Exception e)
    {
      // The framework adds the cause's message to its report
      throw new IllegalStateException("Couldn't parse " + path, e);
    }
  }

  private static final int IMPORT = 14;
  private static final int TYPE = 27;
  private static final int METHOD_CALL = 53;
  private static final int OTHER = 0;

  private static class Element implements SourceElement
  {
    Element(FileElement file, int kind, com.github.javaparser.ast.Node node)
    {
      this.file = file;
      this.kind = kind;
      this.node = node;
    }

    public int getSymbolKind()
    {
      return kind;
    }

    public List getChildren()
    {
      return children;
    }

    public String getText()
    {
      return file.text.substring(file.offset(node.getBegin().get()), file.offset(node.getEnd().get()) + 1);
    }

    /** Adds an element for each child syntax node, in source order, skipping bare identifiers. */
    void addChildren(com.github.javaparser.ast.Node parent)
    {
      List<com.github.javaparser.ast.Node> nodes = new ArrayList<com.github.javaparser.ast.Node>();
      for (com.github.javaparser.ast.Node n : parent.getChildNodes())
      {
        boolean qualifier = parent instanceof ClassOrInterfaceType &&
                            n == ((ClassOrInterfaceType)parent).getScope().orElse(null);
        if (!(n instanceof SimpleName || n instanceof Name || qualifier) && n.getBegin().isPresent())
        {
          nodes.add(n);
        }
      }
      Collections.sort(nodes, new Comparator<com.github.javaparser.ast.Node>()
      {
        public int compare(com.github.javaparser.ast.Node n1, com.github.javaparser.ast.Node n2)
        {
          return n1.getBegin().get().compareTo(n2.getBegin().get());
        }
      });
      for (com.github.javaparser.ast.Node n : nodes)
      {
        Element e = file.create(n);
        children.add(e);
        e.addChildren(n);
      }
    }

    FileElement file;
    final com.github.javaparser.ast.Node node;
    private final int kind;
    private final List<SourceElement> children = new ArrayList<SourceElement>();
  }

  private static class NamedElement extends Element implements SourceHasName
  {
    NamedElement(FileElement file, int kind, com.github.javaparser.ast.Node node, String name,
                 Position from, Position to)
    {
      super(file, kind, node);
      this.name = name;
      this.from = from;
      this.to = to;
    }

    public String getName()
    {
      return name;
    }

    public void setName(String name)
    {
      this.name = name;
      file.edits.put(file.offset(from), new Object[] { file.offset(to) + 1, name });
    }

    private String name;
    private final Position from;
    private final Position to;
  }

  private static class NameExpression extends NamedElement implements SourceExpression
  {
    NameExpression(FileElement file, NameExpr node)
    {
      super(file, OTHER, node, node.getNameAsString(), node.getBegin().get(), node.getEnd().get());
    }
  }

  private static class DotExpression extends NamedElement implements SourceDotExpression
  {
    DotExpression(FileElement file, FieldAccessExpr node)
    {
      super(file, OTHER, node, node.getNameAsString(), node.getName().getBegin().get(),
            node.getName().getEnd().get());
    }
  }

  private static class MethodCall extends Element implements SourceMethodCallExpression
  {
    MethodCall(FileElement file, MethodCallExpr node)
    {
      super(file, METHOD_CALL, node);
    }

    public SourceExpression getLhsOperand()
    {
      com.github.javaparser.ast.Node scope = ((MethodCallExpr)node).getScope().orElse(null);
      for (Object child : getChildren())
      {
        if (((Element)child).node == scope && child instanceof SourceExpression)
        {
          return (SourceExpression)child;
        }
      }
      return null;
    }
  }

  private static class FileElement extends Element implements SourceFile, SourceTransaction
  {
    FileElement(Path path, Charset charset, String text)
    {
      super(null, OTHER, null);
      file = this;
      this.path = path;
      this.charset = charset;
      this.text = text;
      List<Integer> starts = new ArrayList<Integer>();
      starts.add(0);
      for (int i = 0; i < text.length(); i++)
      {
        char c = text.charAt(i);
        if (c == '\n' || (c == '\r' && (i + 1 == text.length() || text.charAt(i + 1) != '\n')))
        {
          starts.add(i + 1);
        }
      }
      lineStarts = starts;
    }

    public SourceTransaction beginTransaction()
    {
      edits.clear();
      return this;
    }

    /** Writes the file with each renamed span replaced and every other character as it was. */
    public void commit()
    {
      StringBuilder sb = new StringBuilder(text);
      for (Integer from : edits.descendingKeySet())
      {
        Object[] edit = edits.get(from);
        sb.replace(from, (Integer)edit[0], (String)edit[1]);
      }
      try
      {
        Files.write(path, sb.toString().getBytes(charset));
      }
      catch (IOException ioe)
      {
        throw new IllegalStateException("Couldn't write " + path + ": " + ioe.getMessage(), ioe);
      }
      edits.clear();
    }

    int offset(Position p)
    {
      return lineStarts.get(p.line - 1) + p.column - 1;
    }

    Element create(com.github.javaparser.ast.Node n)
    {
      if (n instanceof ImportDeclaration)
      {
        Name name = ((ImportDeclaration)n).getName();
        return new NamedElement(this, IMPORT, n, name.asString(), name.getBegin().get(), name.getEnd().get());
      }
      if (n instanceof ClassOrInterfaceType)
      {
        ClassOrInterfaceType type = (ClassOrInterfaceType)n;
        ClassOrInterfaceType first = type;
        while (first.getScope().isPresent())
        {
          first = first.getScope().get();
        }
        return new NamedElement(this, TYPE, n, type.getNameWithScope(), first.getName().getBegin().get(),
                                type.getName().getEnd().get());
      }
      if (n instanceof MethodCallExpr)
        return new MethodCall(this, (MethodCallExpr)n);
      if (n instanceof FieldAccessExpr)
        return new DotExpression(this, (FieldAccessExpr)n);
      if (n instanceof NameExpr)
        return new NameExpression(this, (NameExpr)n);
      return new Element(this, OTHER, n);
    }

    private final Path path;
    private final Charset charset;
    private final String text;
    private final List<Integer> lineStarts;
    final TreeMap<Integer, Object[]> edits = new TreeMap<Integer, Object[]>();
  }
}
